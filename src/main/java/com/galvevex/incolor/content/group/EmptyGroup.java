/*
 * Declares a fieldless Serializable type kept from code shrinking; instances carry no data.
 */
package com.galvevex.incolor.content.group;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EmptyGroup implements Serializable {
}
