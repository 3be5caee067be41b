/*
 * Static helpers return a Network node's successors (aoQVG) or predecessors (s), the nodes reached
 * through incident edges; absent nodes are rejected.
 */
package com.google.common.graph;

public final class yZtUJ_2<N, E> {
  public static Iterable aoQVG(Network network, Object node) {
    return network.successors(node);
  }

  public static Iterable s(Network network, Object node) {
    return network.predecessors(node);
  }
}
