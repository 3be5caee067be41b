/*
 * Static helpers return a Graph node's successors (aoQVG) or predecessors (s); Guava rejects nodes
 * absent from the graph.
 */
package com.google.common.graph;

public final class c_2<N> {
  public static Iterable aoQVG(Graph graph, Object node) {
    return graph.successors(node);
  }

  public static Iterable s(Graph graph, Object node) {
    return graph.predecessors(node);
  }
}
