/*
 * Declares an empty class with no fields or methods.
 */
package com.android.qinglvqinin;

public class MyPointsManager {
}
