// Stand-in for MCStats Metrics: there is no statistics server to send to, so start() prints each
// graph of the plugin with each plotter's name and current value, to show what would be sent.
package org.mcstats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph>();

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public Graph createGraph(String name) {
		return new Graph(name);
	}

	public void addGraph(Graph graph) {
		graphs.add(graph);
	}

	public void start() {
		for (Graph graph : graphs) {
			System.out.println("[Metrics] " + plugin.getName() + ", graph \"" + graph.name + "\":");
			for (Plotter plotter : graph.plotters) {
				System.out.println("[Metrics]   " + plotter.name + ": " + plotter.getValue());
			}
		}
	}

	public static class Graph {
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter {
		private final String name;

		public Plotter() {
			this("Default");
		}

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
