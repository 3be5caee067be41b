/*
 * Static helpers return a ValueGraph node's successors (aoQVG) or predecessors (s); Guava rejects
 * nodes absent from the graph.
 */
package com.google.common.graph;

public final class ZF<N, V> {
  public static Iterable aoQVG(ValueGraph graph, Object node) {
    return graph.successors(node);
  }

  public static Iterable s(ValueGraph graph, Object node) {
    return graph.predecessors(node);
  }
}
