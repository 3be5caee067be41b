/*
 * Interface with a single method s taking a message, a uri and an int line.
 */
package com.hp.hpl.sparta;

public interface aoQVG_2 {
    void s(String message, String uri, int line);
}
