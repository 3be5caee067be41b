/*
 * Package-private class s_2 declares no members.
 */
package com.hp.hpl.sparta;

class s_2
{}
