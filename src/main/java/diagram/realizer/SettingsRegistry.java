package diagram.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for named groups of providers.
 * The configurations can be activated via {@link #activate(RealizedGraph, String)}.
 */
public final class SettingsRegistry {

  /**
   * The single instance.
   */
  private static final SettingsRegistry INSTANCE = new SettingsRegistry();

  /**
   * The default configuration.
   */
  private final ProviderSet defaultConfig;
  
  /**
   * Mapping from key to ProviderSet.
   */
  Map configs;
  
  /**
   * View onto the keys of configs (for clients).
   */
  Set configNames;
  
  /**
   * Creates and initializes this registry.
   */
  private SettingsRegistry(){    
    // Holds only the two providers that register also insists on. All other fields are left as
    // ProviderSet sets them.
    defaultConfig = new ProviderSet("DEFAULT");
    defaultConfig.bendHandler = new DefaultBendHandler();
    defaultConfig.pathCalculator = new DefaultPathCalculator();
    
    configs = new HashMap();
    // A live read-only view: register and unregister show through it, and clients cannot change
    // configs through it.
    configNames = Collections.unmodifiableSet(configs.keySet());
  }
  
  /**
   * Returns the single instance of this registry.
   */
  public static SettingsRegistry getInstance(){
    return INSTANCE;
  }
  
  /**
   * Returns the default providers for path calculator and bend handler.
   */
  public Map defaultProviders(){
    // Builds new instances on every call. They are keyed like register's environment, so the
    // result can be passed to register.
    Map result = new HashMap();
    result.put(qS.class, new DefaultBendHandler());
    result.put(cG.class, new DefaultPathCalculator());
    return result;
  }
  
  /**
   * Registers a set of providers with the given String.
   * @param key The key for the environment.
   * @param environment The environments, based on the class objects.
   */
  public void register(String key, Map environment) {
    // Absent entries leave null fields, and a value of the wrong type throws ClassCastException.
    // The checks run before put, so a rejected call keeps any existing set under key. An accepted
    // call replaces it.
    ProviderSet set = new ProviderSet(key);
    set.nodeProvider = (zU)environment.get(zU.class);
    set.edgeProvider = (U7)environment.get(U7.class);
    set.labelProvider = (I4)environment.get(I4.class);
    set.portProvider = (Hr)environment.get(Hr.class);
    set.labelModelProvider = (qo)environment.get(qo.class);
    set.pathCalculator = (cG)environment.get(cG.class);
    set.edgeRouter = (zj)environment.get(zj.class);
    set.orthogonalRouter = (oF)environment.get(oF.class);
    set.selfLoopRouter = (zP)environment.get(zP.class);
    set.portConstraints = (oQ)environment.get(oQ.class);
    set.bendHandler = (qS)environment.get(qS.class);
    set.edgeLabeler = (LZ)environment.get(LZ.class);
    set.groupProvider = (B3)environment.get(B3.class);
    set.changeListener = (cm)environment.get(cm.class);
    set.lookupProvider = (UK)environment.get(UK.class);
    set.stateProvider = (z8)environment.get(z8.class);    
    if(set.pathCalculator == null){
      throw new IllegalArgumentException("Need PathCalculator instance!");
    }
    if(set.bendHandler == null){
      throw new IllegalArgumentException("Need BendHandler instance!");
    }
    configs.put(key, set);
  }

  /**
   * Gets a provider of a given class.
   * @param key key for the configuration 
   * @param providerClass class 
   * @return a provider 
   */
  public Object lookup(String key, Class providerClass){
    // Unknown keys and unlisted classes yield null. Classes are matched by identity, so a subclass
    // or interface not listed here gets null.
    ProviderSet handle = (ProviderSet) configs.get(key);
    if(handle == null) return null;
    if(providerClass == zU.class) return handle.nodeProvider;
    if(providerClass == U7.class) return handle.edgeProvider;
    if(providerClass == I4.class) return handle.labelProvider;
    if(providerClass == Hr.class) return handle.portProvider;
    if(providerClass == qo.class) return handle.labelModelProvider;
    if(providerClass == cG.class) return handle.pathCalculator;
    if(providerClass == zj.class) return handle.edgeRouter;
    if(providerClass == oF.class) return handle.orthogonalRouter;
    if(providerClass == zP.class) return handle.selfLoopRouter;
    if(providerClass == oQ.class) return handle.portConstraints;
    if(providerClass == qS.class) return handle.bendHandler;
    if(providerClass == LZ.class) return handle.edgeLabeler;
    if(providerClass == B3.class) return handle.groupProvider;
    if(providerClass == cm.class) return handle.changeListener;
    if(providerClass == UK.class) return handle.lookupProvider;
    if(providerClass == z8.class) return handle.stateProvider;    
    return null;
  }


  /**
   * Gets the default configuration for this registry.
   */
  ProviderSet getDefaultConfig() {
    return defaultConfig;
  }
  
  /**
   * Activates the set of configurations registered for the given key.
   * @param g the Graph to activate the configuration  
   * @param key the key for the configuration in this registry
   */
  public void activate(RealizedGraph g, String key){
    ProviderSet newSet = (ProviderSet) configs.get(key);
    // Unlike lookup, an unknown key throws here.
    if(newSet == null) throw new IllegalArgumentException();
    
    // Identity check: activating the same set again skips the listeners and the view update.
    // Registering again under the same key creates a new set, which counts as a change.
    if(RealizedGraph.getProviderSet(g) == newSet){
      // already active
      return;
    }
    
    RealizedGraph.setProviderSet(g, newSet);
    // inform listeners
    if(RealizedGraph.getProviderSet(g).changeListener != null){
      RealizedGraph.getProviderSet(g).changeListener.changed(g);
    }
    // update the view
    g.updateView();
  }
  
  
  /**
   * Returns a view onto the keys of this registry.
   * The returned view is backed by the keys in this registry. 
   * @return a set of string constants 
   */
  public Set getConfigNames(){
    return configNames;
  }
  
  /**
   * Removes a configuration from the registry.
   * @param key the key for the configuration in this registry 
   */
  public void unregister(String key){
    // Unknown keys are ignored. Only the registry entry is removed; graphs where it was activated
    // are not touched here.
    configs.remove(key);
  }
}
