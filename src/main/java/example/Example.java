/*
 * Runs three separate demonstrations in turn and prints each result to standard output. The first
 * ranks a small graph with a network simplex solver. The second registers a realizer configuration
 * and a provider set by name in their singleton registries and applies them to a fresh realizer
 * and graph. The third places the labels of three optimizer nodes and prints where each label ends
 * up.
 */
package example;

import app.geom.Point;
import app.geom.Trajectory;
import app.optimizer.BasicJunction;
import app.optimizer.StandardLabelModel;
import app.optimizer.search.TraversalSearch;
import core.graph.Bucket;
import diagram.realizer.NodeRealizer;
import diagram.realizer.RealizedGraph;
import diagram.realizer.RealizerConfigRegistry;
import diagram.realizer.SettingsRegistry;
import diagram.realizer.ChangeListener;
import diagram.realizer.PaintConfig;
import core.graph.Graph;
import core.graph.NodeIntMap;
import graph.simplex.NetworkSimplex;
import java.util.Map;

/**
 * Shows each part of the library at work, through public calls only.
 */
public class Example{

	public static void main(String[] args){
		// graph.simplex: rank a -> b -> c plus d -> c
		Graph graph = new Graph();
		Bucket a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
		graph.createEdge(a, b);
		graph.createEdge(b, c);
		// The four nodes and three edges form one connected, acyclic graph: c is reached from both
		// b and d.
		graph.createEdge(d, c);
		NodeIntMap ranks = new NodeIntMap(graph);
		int layers = new NetworkSimplex().solve(graph, ranks, null, null);
		System.out.println("ranks: a=" + ranks.getInt(a) + " b=" + ranks.getInt(b) + " c=" + ranks.getInt(c)
			+ " d=" + ranks.getInt(d) + ", layers: " + layers);

		// diagram.realizer: register a realizer configuration and activate a provider set on a graph
		RealizerConfigRegistry configs = RealizerConfigRegistry.getInstance();
		Map parts = configs.createMap();
		parts.put(PaintConfig.class, (PaintConfig) r -> System.out.println("realizer: paint part applied"));
		configs.putConfig("A", parts);
		// This runs after putConfig, so the name "A" is already registered when the new realizer
		// is switched to it.
		configs.setConfig(new NodeRealizer(), "A");
		System.out.println("realizer configurations: " + configs.getConfigNames());
		SettingsRegistry settings = SettingsRegistry.getInstance();
		Map providers = settings.defaultProviders();
		providers.put(ChangeListener.class, (ChangeListener) g -> System.out.println("provider set activated on a graph"));
		settings.register("x", providers);
		// A new RealizedGraph starts with the registry's default provider set; activate is given
		// the name registered on the line above.
		settings.activate(new RealizedGraph(), "x");
		System.out.println("provider sets: " + settings.getConfigNames());

		// app.optimizer.search: place the labels of three nodes side by side
		app.optimizer.Graph layout = new app.optimizer.Graph();
		BasicJunction[] labels = new BasicJunction[3];
		for(int i = 0; i < labels.length; i++){
			labels[i] = new BasicJunction();
			labels[i].setModel(new StandardLabelModel());
			labels[i].setShape(new Trajectory(0, 10, 20, 10, 0, -1));
			// The first argument grows by 40 per label, giving 0, 40 and 80.
			layout.addLabel(layout.createNode(40 * i, 0, 30, 30), labels[i]);
		}
		new TraversalSearch().placeLabels(layout);
		for(int i = 0; i < labels.length; i++){
			// The centre is computed from the label's model, size, node layout and parameter only
			// after placeLabels has run.
			Point center = labels[i].getModel().createShape(labels[i].getShape().getSize(),
				layout.getNodeLayout(layout.bucketOf(labels[i])), labels[i].getParameter()).getCenter();
			System.out.println("label " + i + " centred at (" + center.x + ", " + center.y + ")");
		}
	}
}
