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
    result.put(BendHandler.class, new DefaultBendHandler());
    result.put(PathCalculator.class, new DefaultPathCalculator());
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
    set.nodeProvider = (NodeProvider)environment.get(NodeProvider.class);
    set.edgeProvider = (EdgeProvider)environment.get(EdgeProvider.class);
    set.labelProvider = (LabelProvider)environment.get(LabelProvider.class);
    set.portProvider = (PortProvider)environment.get(PortProvider.class);
    set.labelModelProvider = (LabelModelProvider)environment.get(LabelModelProvider.class);
    set.pathCalculator = (PathCalculator)environment.get(PathCalculator.class);
    set.edgeRouter = (EdgeRouter)environment.get(EdgeRouter.class);
    set.orthogonalRouter = (OrthogonalEdgeRouter)environment.get(OrthogonalEdgeRouter.class);
    set.selfLoopRouter = (SelfLoopRouter)environment.get(SelfLoopRouter.class);
    set.portConstraints = (PortConstraintProvider)environment.get(PortConstraintProvider.class);
    set.bendHandler = (BendHandler)environment.get(BendHandler.class);
    set.edgeLabeler = (EdgeLabeler)environment.get(EdgeLabeler.class);
    set.groupProvider = (GroupProvider)environment.get(GroupProvider.class);
    set.changeListener = (ChangeListener)environment.get(ChangeListener.class);
    set.lookupProvider = (LookupProvider)environment.get(LookupProvider.class);
    set.stateProvider = (StateProvider)environment.get(StateProvider.class);    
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
    if(providerClass == NodeProvider.class) return handle.nodeProvider;
    if(providerClass == EdgeProvider.class) return handle.edgeProvider;
    if(providerClass == LabelProvider.class) return handle.labelProvider;
    if(providerClass == PortProvider.class) return handle.portProvider;
    if(providerClass == LabelModelProvider.class) return handle.labelModelProvider;
    if(providerClass == PathCalculator.class) return handle.pathCalculator;
    if(providerClass == EdgeRouter.class) return handle.edgeRouter;
    if(providerClass == OrthogonalEdgeRouter.class) return handle.orthogonalRouter;
    if(providerClass == SelfLoopRouter.class) return handle.selfLoopRouter;
    if(providerClass == PortConstraintProvider.class) return handle.portConstraints;
    if(providerClass == BendHandler.class) return handle.bendHandler;
    if(providerClass == EdgeLabeler.class) return handle.edgeLabeler;
    if(providerClass == GroupProvider.class) return handle.groupProvider;
    if(providerClass == ChangeListener.class) return handle.changeListener;
    if(providerClass == LookupProvider.class) return handle.lookupProvider;
    if(providerClass == StateProvider.class) return handle.stateProvider;    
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
