/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.zalriro.actofit.beans;

public class ChangCi {
}
