/*
 * Public class aoQVG_2 has only its implicit default constructor.
 */
package com.hp.hpl.sparta.xpath;

public class aoQVG_2
{}
