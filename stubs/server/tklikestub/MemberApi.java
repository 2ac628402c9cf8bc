// Part of the stand-in backend (see StubServer): API/Member endpoints.
package tklikestub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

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

	/** A member; seeded from data/members.json. */
	public static class Member {
		public int UserID;
		public String Account, Password, NickName, RealName, CellPhone, PassportName;
		public String AvatarURL = "";
		public boolean HasPhoto;
		/** ms; 0 = none */
		public long VipEnd;
		public boolean AllowSearch;
		/** last SetLocation */
		public double Latitude, Longitude;
		public long LocationTime;
	}

	/** Seeded from data/vercheck.json; a test may change it directly, e.g. MemberApi.version.ForceKey = 2. */
	public static Version version;

	/** A VIP code as printed under a QR code: so many VIP days, once. */
	public static class QrCode {
		public String Code;
		public int Days;
		/** the member who registered it; 0 = unused */
		public int UsedBy;
	}

	static final long DAY = 24L * 3600 * 1000;

	private static final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
	private static final Map<String, Member> tokens = new LinkedHashMap<String, Member>();
	/** account (lower case) -> the one-time code AutoLoginCheck issued and AutoLogin takes */
	private static final Map<String, String> loginCodes = new HashMap<String, String>();
	/** VIP time is bought: the server knows no code until a test puts one here. */
	public static final Map<String, QrCode> qrCodes = new LinkedHashMap<String, QrCode>();
	/** A mail the real backend would send. */
	public static class Mail {
		public String Account, Text;
	}

	/** Mails sent (a forgotten password's new one), oldest first; each is printed on the console too. */
	public static final List<Mail> outbox = new ArrayList<Mail>();
	/** UserID -> the last avatar UpdateInfo received (PNG/JPEG bytes) */
	public static final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();

	static void register(StubServer s) throws IOException {
		version = StubServer.GSON.fromJson(StubServer.readData("vercheck.json"), Version.class);
		for (Member m : StubServer.GSON.fromJson(StubServer.readData("members.json"), Member[].class)) {
			members.put(m.UserID, m);
		}
		s.route("/API/Member/VerCheck.ashx", req -> Reply.ok(version));
		s.route("/API/Member/AutoLoginCheck.ashx", MemberApi::autoLoginCheck);
		s.route("/API/Member/AutoLogin.ashx", MemberApi::autoLogin);
		s.route("/API/Member/GetInfo.ashx", MemberApi::getInfo);
		s.route("/API/Member/Logout.ashx", req -> {
			tokens.remove(req.token);
			return Reply.ok(null);
		});
		s.route("/API/Member/CheckExists.ashx", req -> byAccount(req.param("Account")) != null ? Reply.ok(null) : Reply.fail(""));
		s.route("/API/Member/AutoRegist.ashx", MemberApi::autoRegist);
		s.route("/API/Member/UpdateInfo.ashx", MemberApi::updateInfo);
		s.route("/API/Member/Avatar.ashx", MemberApi::avatar);
		s.route("/API/Member/ForgetPassword.ashx", MemberApi::forgetPassword);
		s.route("/API/Member/ChangePassword.ashx", MemberApi::changePassword);
		s.route("/API/Messenger/CheckVIP.ashx", MemberApi::checkVip);
		s.route("/API/Messenger/SetAllowSearch.ashx", MemberApi::setAllowSearch);
		s.route("/API/Messenger/QRCodeReg.ashx", MemberApi::qrCodeReg);
	}

	/** Status 1 and a new one-time code when the account exists; Status 0 when not (the QQ path then registers). */
	static Reply autoLoginCheck(Request req) {
		Member m = byAccount(req.param("Account"));
		if (m == null)
			return Reply.json(true, 0, "account not found", null);
		String code = UUID.randomUUID().toString();
		loginCodes.put(m.Account.toLowerCase(Locale.ROOT), code);
		return Reply.ok(code);
	}

	/** Password = Base64(AES({"Password": plain, "VerifyString": code})); the code is good for one try. */
	static Reply autoLogin(Request req) throws Exception {
		Member m = byAccount(req.param("Account"));
		if (m == null)
			return Reply.fail("帳號或密碼錯誤");
		String code = loginCodes.remove(m.Account.toLowerCase(Locale.ROOT));
		JsonObject sent = JsonParser.parseString(Aes.decrypt(req.param("Password"))).getAsJsonObject();
		if (code == null || !code.equals(sent.get("VerifyString").getAsString())
				|| !m.Password.equals(sent.get("Password").getAsString()))
			return Reply.fail("帳號或密碼錯誤");
		return Reply.ok(issueToken(m));
	}

	/** The member's fields at the top level of the reply, beside Success. */
	static Reply getInfo(Request req) {
		Member m = byToken(req.token);
		if (m == null)
			return Reply.fail("not logged in");
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("Success", true);
		r.put("Status", 1);
		r.put("Message", "");
		r.put("UserID", m.UserID);
		r.put("Account", m.Account);
		r.put("NickName", m.NickName);
		r.put("RealName", m.RealName);
		r.put("AvatarURL", m.AvatarURL);
		r.put("HasPhoto", m.HasPhoto);
		return Reply.raw(StubServer.GSON.toJson(r));
	}

	/** Password = Base64(AES(plain)). */
	static Reply autoRegist(Request req) throws Exception {
		if (byAccount(req.param("Account")) != null)
			return Reply.fail("此帳號已經註冊過了");
		Member m = addMember(req.param("Account"), Aes.decrypt(req.param("Password")), req.param("NickName"));
		m.CellPhone = req.param("CellPhone");
		m.RealName = req.param("RealName");
		m.PassportName = req.param("PassportName");
		return Reply.ok(m.UserID);
	}

	/** NickName, and an optional Avatar file part. */
	static Reply updateInfo(Request req) {
		Member m = byToken(req.token);
		if (m == null)
			return Reply.fail("not logged in");
		if (req.param("NickName") != null)
			m.NickName = req.param("NickName");
		byte[] avatar = req.files.get("Avatar");
		if (avatar != null) {
			avatars.put(m.UserID, avatar);
			m.HasPhoto = true;
			// a new address each time, so no image cache keeps the old picture
			m.AvatarURL = "API/Member/Avatar.ashx?id=" + m.UserID + "&v=" + System.currentTimeMillis();
		}
		return Reply.ok(null);
	}

	static Reply avatar(Request req) {
		byte[] b = avatars.get(Integer.parseInt(req.param("id")));
		if (b == null) {
			Reply r = Reply.text("no avatar");
			r.status = 404;
			return r;
		}
		return Reply.bytes(b, b.length > 1 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
	}

	/** A new password replaces the old one and is mailed to the account (kept in the outbox). */
	static Reply forgetPassword(Request req) {
		Member m = byAccount(req.param("Account"));
		if (m == null)
			return Reply.fail("查無此帳號");
		m.Password = UUID.randomUUID().toString().substring(0, 8);
		Mail mail = new Mail();
		mail.Account = m.Account;
		mail.Text = "您的新密碼：" + m.Password;
		outbox.add(mail);
		System.out.println("[mail to " + mail.Account + "] " + mail.Text);
		return Reply.ok(null);
	}

	/** OldPassword and Password in plain text. */
	static Reply changePassword(Request req) {
		Member m = byToken(req.token);
		if (m == null)
			return Reply.fail("請重新登入");
		if (!m.Password.equals(req.param("OldPassword")))
			return Reply.fail("舊密碼錯誤");
		m.Password = req.param("Password");
		return Reply.ok(null);
	}

	/** Data: the VIP end as "/Date(ms)/", or null without VIP. */
	static Reply checkVip(Request req) {
		Member m = byToken(req.token);
		if (m == null)
			return Reply.fail("not logged in");
		return Reply.ok(m.VipEnd == 0 ? null : Reply.date(m.VipEnd));
	}

	static Reply setAllowSearch(Request req) {
		Member m = byToken(req.token);
		if (m == null)
			return Reply.fail("not logged in");
		m.AllowSearch = "1".equals(req.param("Allow"));
		return Reply.ok(null);
	}

	/**
	 * Adds the code's days to the VIP time left, or, without VIP, gives the days from the end of today
	 * (Taiwan time), so the app counts exactly that many days.
	 */
	static Reply qrCodeReg(Request req) {
		Member m = byToken(req.token);
		if (m == null)
			return Reply.fail("請重新登入");
		QrCode q = qrCodes.get(req.param("QRCode"));
		if (q == null)
			return Reply.fail("無效的 QR Code");
		if (q.UsedBy != 0)
			return Reply.fail("此 QR Code 已使用過");
		q.UsedBy = m.UserID;
		ZoneId tw = ZoneId.of("Asia/Taipei");
		long endOfToday = LocalDate.now(tw).plusDays(1).atStartOfDay(tw).toInstant().toEpochMilli();
		m.VipEnd = Math.max(m.VipEnd, endOfToday) + q.Days * DAY;
		return Reply.ok(Reply.date(m.VipEnd));
	}

	/** null when unknown; accounts compare without case */
	public static Member byAccount(String account) {
		for (Member m : members.values()) {
			if (m.Account.equalsIgnoreCase(account))
				return m;
		}
		return null;
	}

	/** null when unknown */
	public static Member byToken(String token) {
		return tokens.get(token);
	}

	/** null when unknown */
	public static Member byId(int userId) {
		return members.get(userId);
	}

	public static Collection<Member> all() {
		return members.values();
	}

	/** A new member with the next id, no VIP. */
	public static Member addMember(String account, String password, String nickName) {
		Member m = new Member();
		m.UserID = 1;
		for (int id : members.keySet()) {
			m.UserID = Math.max(m.UserID, id + 1);
		}
		m.Account = account;
		m.Password = password;
		m.NickName = nickName;
		members.put(m.UserID, m);
		return m;
	}

	/** A new login token for m (what AutoLogin returns). */
	public static String issueToken(Member m) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, m);
		return token;
	}
}
