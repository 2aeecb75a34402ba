/*
 * Exposes this app's cloud-to-device messaging permission name as a string constant.
 */
package com.dorlevik.quizschool;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.dorlevik.quizschool.permission.C2D_MESSAGE";
	}
}
