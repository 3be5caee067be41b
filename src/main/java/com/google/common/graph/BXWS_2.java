/*
 * Static helpers return a BaseGraph node's successors (aoQVG) or predecessors (s); Guava rejects
 * nodes absent from the graph.
 */
package com.google.common.graph;

public final class BXWS_2<N> {
  public static Iterable aoQVG(BaseGraph graph, Object node) {
    return graph.successors(node);
  }

  public static Iterable s(BaseGraph graph, Object node) {
    return graph.predecessors(node);
  }
}
