/*
 * Carries an id and a webview string as plain fields, and both stay null until their setters are
 * called.
 */
package com.norbero.homecare.entity;

public class ActivityIdEntity {
		private String id;
		
		private String webview;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getWebview() {
			return webview;
		}

		public void setWebview(String webview) {
			this.webview = webview;
		}
}
