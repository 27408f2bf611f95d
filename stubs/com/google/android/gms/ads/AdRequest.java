// Stand-in for Google Mobile Ads' AdRequest, which the registries here do not serve: a request
// that carries nothing, for the stand-in AdView.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
