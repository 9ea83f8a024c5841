/*
 * Empty class with no fields or methods.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class FilterMulSelect {
}
