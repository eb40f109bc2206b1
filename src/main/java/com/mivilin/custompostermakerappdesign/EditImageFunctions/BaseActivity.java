package com.mivilin.custompostermakerappdesign.EditImageFunctions;

import androidx.appcompat.app.AppCompatActivity;

import bc.b_2;

import ec.c_2;
import ec.d_2;
import ec.e_2;

import fc.g_2;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

	private void initImageLoader() {
		File cacheDir = nc.e_2.a(this);
		// A fifth of this figure is passed to dc.b_2. For a 256 MB heap that is 256 / 5, about 51
		// MB.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();

		// Create global configuration and initialize ImageLoader with this
		// configuration
		c_2 options = new c_2.b_2().v(true).w(true).u();
		e_2 config = new e_2.b_2(this)
				.D(480, 800)
				.u(options)
				.x(480, 800, null)
				.F(3)
				.G(3)
				.E(g_2.FIFO).v().C(new dc.b_2(maxMemory / 5)).w(
						new zb.b_2(cacheDir))
				.y(new b_2()).A(new jc.a_2(this)).z(new hc.a_2(false)).u(c_2.t()).t();
		d_2.g().h(config);
	}

	/**
	 * The loader is configured only while d_2.g().i() reports false, so repeated calls from
	 * several activities build the configuration once.
	 */
	protected void ensureImageLoader() {
		if (!d_2.g().i()) {
			initImageLoader();
		}
	}
}
