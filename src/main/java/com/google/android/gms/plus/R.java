package com.google.android.gms.plus;

public final class R {

	public static final class drawable {
		public static final int ic_plusone_medium_off_client = 2130968613;
		public static final int ic_plusone_small_off_client = 2130968614;
		public static final int ic_plusone_standard_off_client = 2130968615;
		public static final int ic_plusone_tall_off_client = 2130968616;

		private drawable() {
		}
	}

	private R() {
	}
}
