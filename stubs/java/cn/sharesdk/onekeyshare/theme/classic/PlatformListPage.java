// Stand-in for onekeyshare's platform list page: only its title, which OnekeyShare.show uses.
package cn.sharesdk.onekeyshare.theme.classic;

public class PlatformListPage {
	public static String sTitleText = "分享";
}
