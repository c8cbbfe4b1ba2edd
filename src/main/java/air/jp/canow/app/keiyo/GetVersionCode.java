/*
 * Prints the version code with a dot between its first three digits, so 101 prints 1.0.1.
 */
package air.jp.canow.app.keiyo;

public class GetVersionCode {
	public static void main(String[] args) {
		int versionCode = 101;	// 本番提出用ＩＤ(int)
		String versionName;		// ユーザーへの表示
		String temp;

		temp = "" + versionCode;	// ソースコードで使用する値
		versionName  = temp.charAt(0) + "." + temp.charAt(1) + "." + temp.charAt(2);

		System.out.println(versionName);
	}
}
