/*
 * Answers true for an object exactly when the given HashMap holds a non-null value for it; the map
 * is kept by reference, so later changes to it show through.
 */
package app.optimizer.search;

import java.util.HashMap;

import app.util.ProviderAdapter;

class MapBoolFilter extends ProviderAdapter {
    private final HashMap map;
    private final Flags owner;

    MapBoolFilter(Flags owner, HashMap map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public boolean getBool(Object object) {
        return this.map.get(object) != null;
    }
}
