/*
 * Installs the shared Controller when the process starts; if that throws, it prints the error and
 * exits the process.
 */
package com.velvafen.tomandjerry.ui;

import android.app.Application;

public class ArtApplication extends Application{

    Controller controller;

    @Override
	public void onCreate() {
		try {
			Controller.installRuntime(this);
			System.out.println("ArtApplication INITIALIZED");

		} catch (Exception e) {
			System.out.println("ArtApplication.onCreate: "+e);
			System.exit(0);
		}
	}
}
