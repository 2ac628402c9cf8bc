// Part of the stand-in backend (see StubServer): API/Messenger endpoints.
package tklikestub;

public class MessengerApi {

	static void register(StubServer s) {
		// LoadingActivity: Data "/Date(ms)/" decides whether the weather is reloaded
		s.route("/API/Messenger/GetDateTime.ashx", req -> Reply.ok(Reply.date(System.currentTimeMillis())));
	}
}
