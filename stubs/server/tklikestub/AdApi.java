// Part of the stand-in backend (see StubServer): API/AD news endpoints.
package tklikestub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdApi {

	/** A news item of the marquee; Html is its page (AD/News.aspx). */
	public static class News {
		public String Id;
		public String Title;
		public String Html;
	}

	/** Seeded from data/news.json. */
	public static List<News> news;

	static void register(StubServer s) throws IOException {
		news = new ArrayList<News>(Arrays.asList(StubServer.GSON.fromJson(StubServer.readData("news.json"), News[].class)));
		// the list without the pages: ADNewsObject{Id, Title}
		s.route("/API/AD/GetNewsList.ashx", req -> {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (News n : news) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("Id", n.Id);
				m.put("Title", n.Title);
				list.add(m);
			}
			return Reply.ok(list);
		});
		// raw HTML, not the envelope
		s.route("/AD/News.aspx", req -> {
			for (News n : news) {
				if (n.Id.equals(req.param("id")))
					return new Reply("text/html; charset=utf-8", n.Html.getBytes("UTF-8"));
			}
			Reply r = Reply.text("no news " + req.param("id"));
			r.status = 404;
			return r;
		});
	}
}
