// Stand-in for Google Analytics v4: the builders make plain maps of the hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("t", "screenview");
			return hit;
		}
	}

	/**
	 * Keys here are plain words; the library's builders use parameter keys such as "&t" and "&ec".
	 */
	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
			hit.put("t", "event");
		}

		public EventBuilder setCategory(String categoria) {
			hit.put("category", categoria);
			return this;
		}

		public EventBuilder setAction(String accion) {
			hit.put("action", accion);
			return this;
		}

		public EventBuilder setLabel(String etiqueta) {
			hit.put("label", etiqueta);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
