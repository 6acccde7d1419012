package android.support.compat;

public final class R
{
	public static final class styleable
	{
		/**
		 * Constants 0 to 5 are positions in FontFamily below; keep them in the same order.
		 */
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamily = {
			0x7f020094, 0x7f020095, 0x7f020096, 0x7f020097, 0x7f020098, 0x7f020099
		};
		/**
		 * Constants 0 to 2 are positions in FontFamilyFont below.
		 */
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int[] FontFamilyFont = {0x7f020092, 0x7f02009a, 0x7f02009b};
	}
}
