// Part of the stand-in backend (see StubServer): API/Member endpoints.
package tklikestub;

import java.io.IOException;

public class MemberApi {

	/** The VerCheck row; the app (versionCode 1) asks for an update when ForceKey or SuggestKey is above 1. */
	public static class Version {
		public String DeviceType;
		public int ForceKey;
		public String ForceVersion;
		public int SuggestKey;
		public String SuggestVersion;
		public String Url;
	}

	/** Seeded from data/vercheck.json; a test may change it directly, e.g. MemberApi.version.ForceKey = 2. */
	public static Version version;

	static void register(StubServer s) throws IOException {
		version = StubServer.GSON.fromJson(StubServer.readData("vercheck.json"), Version.class);
		s.route("/API/Member/VerCheck.ashx", req -> Reply.ok(version));
	}
}
