/*
 * Inherits only LApplication's static instance setup.
 */
package com.galtano.zhaonimei2016.egame;

import com.galtano.LApplication;

public class ZNM2016Application extends LApplication {
	@Override
	public void onCreate() {
		super.onCreate();

	}

}
