/*
 * Loads bitmaps into list cells and other views through three tiers: memory cache, then file
 * cache, then an HTTP download on a fixed thread pool. The addTask overloads tag the view with its
 * URL and show cache hits at once through checkBitmapAndPut. Misses are queued in taskMap, keyed
 * by the view's hash code, with optional token and size kept in taskArgs. A doTask variant flushes
 * that queue while loading is allowed. Each download runs as a TaskWithResult, which fetches
 * through getBitmap (filling both caches) and posts the result to a TaskHandler; that handler
 * applies it only if the view's tag still equals the URL.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ImageGetFromHttp;
import com.midadex.androidcommonlib.util.ImageMemoryCache;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.ChatCell;
import com.midadex.tailike.cell.MeiTuMyVideoListCell;
import com.midadex.tailike.cell.SameCountryChatListCell;
import com.midadex.tailike.cell.SelectCityCell;
import com.midadex.tailike.cell.SubTripCell;
import com.midadex.tailike.cell.SubTripInfoCell;
import com.midadex.tailike.cell.TabTripInfoCell;
import com.midadex.tailike.cell.ViewPointCell;
import com.midadex.tailike.cell.ViewPointInfoSearchCell;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器
 */
public class ImageLoader {
	private String TAG = "ImageLoader";
	// 私有静态成员变量
	private static ImageLoader instance;
	/**
	 * Keeps the context that addMeiTuTask later uses for the content resolver and toast; the pool
	 * built below has availableProcessors()+1 threads, e.g. 4 cores give 5 download threads.
	 */
	ScreenInfoUtil screenInfo;
	// 图片硬引用缓存类
	private ImageMemoryCache memoryCache;
	// 文件缓存中
	private ImageFileCache fileCache;
	// 线程池
	private ExecutorService executorService;
	// 任务集合
	private Map<String, View> taskMap;
	// 任务参数(token, 宽, 高)
	private Map<String, Object[]> taskArgs;
	// 是否允许加载
    private boolean allowLoad=true;
	// 私有的构造函数
	private ImageLoader(Context context) {
		screenInfo = new ScreenInfoUtil(context);
		// 获取运行的设备上有多少个cpu可用
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// 根据cpu的数据构建线程池
		executorService = Executors.newFixedThreadPool(cpuNums + 1);
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache(context);
		// Both maps are keyed by the view's hash code as a string, so a view queued twice before a
		// flush keeps one entry, and its current tag decides which URL loads.
		taskMap = new HashMap<String, View>();
		taskArgs = new HashMap<String, Object[]>();
	}

	/**
	 * 保证ImageLoader只有一个实例的方法
	 */
	public static ImageLoader getInstance(Context context) {
		// The first call's context builds the shared instance; later calls return it and ignore
		// their context argument.
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * 恢复ImageLoader加载图片
	 */
	public void restore() {
		// Unlike unlock, this only reopens loading and does not flush views queued while locked.
		allowLoad = true;
	}

	/**
	 * 锁定ImageLoader加载图片
	 */
	public void lock() {
		// While locked, cache misses still queue in taskMap, but nothing is submitted to the pool
		// until unlock.
		allowLoad = false;
	}

	/**
	 * 解锁ImageLoader，这时ImageLoader会继续加载图片
	 */
	public void unlock() {
		allowLoad = true;
		// The no-argument flush sends each view through loadQueuedImage, so token and size stored
		// in taskArgs are reused per view.
		doTask();
	}
	
	/**
	 * 关闭线程池
	 */
	public void clearall(){
		// shutdownNow interrupts running downloads; every loadImage rebuilds the pool when it is
		// null or shut down, so later requests still load.
		if(executorService!=null){
			executorService.shutdownNow();
			executorService = null;
		}
	}
	
	/**
	 * 向任务集合中加入一个任务
	 */
	public void addTask(String url, final View img) {
		// The tag is set before any lookup so TaskHandler can later tell whether the view has
		// since been rebound to another URL.
		img.setTag(url);
		Log.d("ImageLoader", "ImageLoader url : " + url);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// 如果能从硬引用缓存中取到图片
			checkBitmapAndPut(img, bitmap,0);		
		} else {
			// A file-cache hit is shown here without being copied into the memory cache; only
			// getBitmap promotes file hits.
			bitmap = fileCache.getImage(url);
			if (bitmap != null) {
				// 从文件缓存中拿到图片
				checkBitmapAndPut(img, bitmap,0);			
			} else {
				// 从网络下载图片
				synchronized (taskMap) {
					img.setTag(url);
					// No taskArgs entry is stored, so a later generic flush loads this view with
					// the plain two-argument loadImage.
					taskMap.put(Integer.toString(img.hashCode()), img);
				}
				// 如果运行，就执行任务
				if (allowLoad) {
					// Any doTask flushes every queued view, not only the one just added.
					doTask();
				}
			}
		}
	}

	public void addTask(String url, String token, final View img) {
		img.setTag(url);
		Log.d("ImageLoader", "ImageLoader url : " + url);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// 如果能从硬引用缓存中取到图片
			checkBitmapAndPut(img, bitmap,0);
			
		} else {
			bitmap = fileCache.getImage(url);
			if (bitmap != null) {
				// 从文件缓存中拿到图片
				checkBitmapAndPut(img, bitmap,0);				
			} else {
				// 从网络下载图片
				synchronized (taskMap) {
					img.setTag(url);
					taskMap.put(Integer.toString(img.hashCode()), img);
					// Zero width and height mean no size limit: TaskWithResult.call takes a sized
					// path only when both are nonzero.
					taskArgs.put(Integer.toString(img.hashCode()), new Object[] { token, 0, 0 });
				}
				// 如果运行，就执行任务
				if (allowLoad) {
					// This flush applies the given token to every queued view, whatever its own
					// taskArgs entry holds.
					doTask(token);
				}
			}
		}
	}

	public void addTask(String url, final View img, int width, int height) {
		img.setTag(url);
		Log.d("ImageLoader", "ImageLoader url : " + url);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// 如果能从硬引用缓存中取到图片
			checkBitmapAndPut(img, bitmap,0);		
		} else {
			bitmap = fileCache.getImage(url);
			if (bitmap != null) {
				// 从文件缓存中拿到图片
				checkBitmapAndPut(img, bitmap,0);			
			} else {
				// 从网络下载图片
				synchronized (taskMap) {
					img.setTag(url);
					taskMap.put(Integer.toString(img.hashCode()), img);
					// The first slot is filled so that loadQueuedImage can always unpack three
					// values.
					taskArgs.put(Integer.toString(img.hashCode()), new Object[] { "", width, height });
				}
				// 如果运行，就执行任务
				if (allowLoad) {
					doTask(width, height);
				}
			}
		}
	}

	public void addTask(String url, String token, final View img, int width,
			int height) {
		img.setTag(url);
		Log.d("ImageLoader", "ImageLoader url : " + url);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// 如果能从硬引用缓存中取到图片
			checkBitmapAndPut(img, bitmap,0);				
		} else {
			bitmap = fileCache.getImage(url);
			if (bitmap != null) {
				// 从文件缓存中拿到图片
				checkBitmapAndPut(img, bitmap,0);			
			} else {
				// 从网络下载图片
				synchronized (taskMap) {
					img.setTag(url);
					taskMap.put(Integer.toString(img.hashCode()), img);
					taskArgs.put(Integer.toString(img.hashCode()), new Object[] { token, width, height });
				}
				// 如果运行，就执行任务
				if (allowLoad) {
					// Every queued view is loaded with this token and these dimensions.
					doTask(token, width, height);
				}
			}
		}
	}
	/**
	 * photoPostion is passed on to checkBitmapAndPut, where for a ChatCell 0 sets the main bitmap
	 * and 1 sets the photo bitmap through mHandler.
	 */
	public void addTask(String url,final View img,int photoPostion){
		img.setTag(url);
		Log.d("ImageLoader", "ImageLoader url : " + url);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// 如果能从硬引用缓存中取到图片
			checkBitmapAndPut(img, bitmap,photoPostion);				
		} else {
			bitmap = fileCache.getImage(url);
			if (bitmap != null) {
				// 从文件缓存中拿到图片
				checkBitmapAndPut(img, bitmap,photoPostion);			
			} else {
				// 从网络下载图片
				synchronized (taskMap) {
					img.setTag(url);
					taskMap.put(Integer.toString(img.hashCode()), img);
				}
				// 如果运行，就执行任务
				if (allowLoad) {
					// A nonzero photoPostion makes TaskWithResult.call ignore token and size and
					// use the plain getBitmap.
					doTask(photoPostion);
				}
			}
		}
	}
	/**
	 * 美图任务：從媒體庫取得縮圖並設定到列表控制項
	 * @param index	list中哪個搜尋結果
	 * @param photoId 圖片id
	 * @param convertView list控制項
	 */
	public void addMeiTuTask(int index,String photoId,View convertView,int  width, int height){
        // Runs synchronously on the calling thread and bypasses both caches and the pool; photoId
        // must parse as a long, otherwise NumberFormatException reaches the caller.
        Bitmap pic = null;
        try {
            pic = MediaStore.Images.Thumbnails.getThumbnail(screenInfo.context.getApplicationContext().getContentResolver(),Long.parseLong(photoId),MediaStore.Images.Thumbnails.MICRO_KIND , null);
            
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, pic stays null and the cell is left unchanged.
            Toast.makeText(screenInfo.context, "out of memory in decode back",
                    Toast.LENGTH_SHORT).show();
        }
        // convertView is cast to MeiTuMyVideoListCell, so any other view type throws
        // ClassCastException here.
        if(pic!=null){
        	((MeiTuMyVideoListCell)convertView).setPic(index, pic);
        }
	}
	/**
	 * 执行任务
	 */
	private void doTask() {
		synchronized (taskMap) {
			// The loop runs while holding the taskMap lock, so concurrent addTask calls wait until
			// the whole queue is submitted.
			Collection<View> con = taskMap.values();
			for (View i : con) {
				if (i != null) {
					if (i.getTag() != null) {
						loadQueuedImage((String) i.getTag(), i);
					}
				}
			}
			// Both maps are emptied after submission; taskArgs entries were already taken one by
			// one by loadQueuedImage.
			taskMap.clear();
			taskArgs.clear();
		}
	}

	/**
	 * Queued views are loaded with this token alone, and their taskArgs entries are discarded by
	 * the clear below.
	 */
	private void doTask(String token) {
		synchronized (taskMap) {
			Collection<View> con = taskMap.values();
			for (View i : con) {
				if (i != null) {
					if (i.getTag() != null) {
						loadImage((String) i.getTag(), token, i);
					}
				}
			}
			taskMap.clear();
			taskArgs.clear();
		}
	}

	/**
	 * Every queued view is loaded with these dimensions and no token.
	 */
	private void doTask(int width, int height) {
		synchronized (taskMap) {
			Collection<View> con = taskMap.values();
			for (View i : con) {
				if (i != null) {
					if (i.getTag() != null) {
						loadImage((String) i.getTag(), i, width, height);
					}
				}
			}
			taskMap.clear();
			taskArgs.clear();
		}
	}

	private void doTask(String token, int width, int height) {
		synchronized (taskMap) {
			Collection<View> con = taskMap.values();
			for (View i : con) {
				if (i != null) {
					if (i.getTag() != null) {
						loadImage((String) i.getTag(), token, i, width, height);
					}
				}
			}
			taskMap.clear();
			taskArgs.clear();
		}
	}
	/**
	 * Every queued view is loaded with the same photoPostion.
	 */
	private void doTask(int photoPostion) {
		synchronized (taskMap) {
			Collection<View> con = taskMap.values();
			for (View i : con) {
				if (i != null) {
					if (i.getTag() != null) {
						loadImage((String) i.getTag(), photoPostion, i);
					}
				}
			}
			taskMap.clear();
			taskArgs.clear();
		}
	}
	private void loadQueuedImage(String url, View img) {
		// Removing the entry consumes it. For example, addTask(url, token, img) stores {token, 0,
		// 0}; this calls the five-argument loadImage with sizes 0, and call() then falls through
		// to getBitmap(url, token).
		Object[] args = taskArgs.remove(Integer.toString(img.hashCode()));
		if (args == null) {
			loadImage(url, img);
		} else {
			loadImage(url, (String) args[0], img, (Integer) args[1], (Integer) args[2]);
		}
	}

	/**
	 * 加入下载线程池的方法
	 */
	private void loadImage(String url, final View img) {
		// The pool is rebuilt lazily, with the same CPU-based size, after clearall shut it down.
		if(executorService==null||executorService.isShutdown()){
			int cpuNums = Runtime.getRuntime().availableProcessors();
			executorService = Executors.newFixedThreadPool(cpuNums + 1); 
		}
		// The TaskHandler is created on the calling thread, so its handleMessage runs on that
		// thread's Looper, normally the UI thread.
		executorService.submit(new TaskWithResult(new TaskHandler(url,img), url));
	}

	private void loadImage(String url, String token, final View img) {
		if(executorService==null||executorService.isShutdown()){
			int cpuNums = Runtime.getRuntime().availableProcessors();
			executorService = Executors.newFixedThreadPool(cpuNums + 1); 
		}
		executorService.submit(new TaskWithResult(new TaskHandler(url,img), url, token));
	}
	private void loadImage(String url,int photoPostion, final View img) {
		if(executorService==null||executorService.isShutdown()){
			int cpuNums = Runtime.getRuntime().availableProcessors();
			executorService = Executors.newFixedThreadPool(cpuNums + 1); 
		}
		executorService.submit(new TaskWithResult(new TaskHandler(url,img), url, photoPostion));
	}

	private void loadImage(String url, final View img, int width, int height) {
		if(executorService==null||executorService.isShutdown()){
			int cpuNums = Runtime.getRuntime().availableProcessors();
			executorService = Executors.newFixedThreadPool(cpuNums + 1); 
		}
		executorService.submit(new TaskWithResult(new TaskHandler(url,img), url,width, height));
	}

	private void loadImage(String url, String token, final View img, int width, int height) {
		if(executorService==null||executorService.isShutdown()){
			int cpuNums = Runtime.getRuntime().availableProcessors();
			executorService = Executors.newFixedThreadPool(cpuNums + 1); 
		}
		executorService.submit(new TaskWithResult(new TaskHandler(url,img), url, token, width, height));
	}
	/**
	 * 獲取網路圖片
	 * @param url 圖片網址
	 */
	private Bitmap getBitmap(String url) {
		// 在内存缓存中，则返回Bitmap对象
		Log.d("ImageLoader", "ImageLoader  getBitmap url : " + url);
		// Runs on a pool thread. A memory hit returns at once; a file hit is promoted to memory; a
		// download is saved to both caches. A failed download returns null and caches nothing.
		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null) {
				result = ImageGetFromHttp.downloadBitmap(url);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}
	/**
	 * 獲取網路圖片
	 * @param url 圖片網址
	 * @param token 用户token
	 */
	private Bitmap getBitmap(String url, String token) {
		Log.d("ImageLoader", "ImageLoader  getBitmap url : " + url);
		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null) {
				// Same tiering as the plain variant; only the download step sends the token.
				result = ImageGetFromHttp.downloadBitmap(url, token);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}
	/**
	 * 獲取網路圖片
	 * @param url 圖片網址
	 * @param width 限制圖片寬(縮放用)
	 * @param height 限制圖片高(縮放用)
	 */
	private Bitmap getBitmap(String url, int width, int height) {
		// 在内存缓存中，则返回Bitmap对象
		Log.d("ImageLoader", "ImageLoader  getBitmap url : " + url);
		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null) {
				// Cache keys are the URL alone, so the same URL requested later with different
				// dimensions returns whatever was cached first.
				result = ImageGetFromHttp.downloadBitmap(url, width, height);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}
	/**
	 * 獲取網路圖片
	 * @param url 圖片網址
	 * @param token 用户token
	 * @param width 限制圖片寬(縮放用)
	 * @param height 限制圖片高(縮放用)
	 */
	private Bitmap getBitmap(String url, String token, int width, int height) {
		Log.d("ImageLoader", "ImageLoader  getBitmap url : " + url);
		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null) {
				result = ImageGetFromHttp.downloadBitmap(url, token, width,
						height);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}

	/**
	 * Dispatches on the view's concrete type, and the first matching instanceof wins; a view
	 * matching none of the types is left unchanged.
	 */
	public void checkBitmapAndPut(final View img, final Bitmap bitmap,final int photoPostion) {
		if (img instanceof ImageLoaderProxy) {
			((ImageLoaderProxy) img).setBitmap(bitmap);
		} else if (img instanceof ViewPointCell) {
			Log.e(TAG,"is in download bmp and set background");
			((ViewPointCell) img).setBackgroundBitmap(bitmap);
		}else if(img instanceof ViewPointInfoSearchCell){
			Log.e(TAG,"ViewPointInfoSearchCell is in download bmp and set background");
			((ViewPointInfoSearchCell) img).setIcon(bitmap);
		}else if (img instanceof TabTripInfoCell) {
			Log.e(TAG,"TabTripInfoCell is in download bmp and set background");
			((TabTripInfoCell) img).setIcon(bitmap);
		}else if (img instanceof SubTripCell) {
			Log.e(TAG,"SubTripCell is in download bmp and set background");
			((SubTripCell) img).setBitmap(bitmap);
		}else if (img instanceof SubTripInfoCell) {
			Log.e(TAG,"SubTripInfoCell is in download bmp and set background");
			((SubTripInfoCell) img).setBitmap(bitmap);
		}else if(img instanceof LoginLayout.LoginSuccessCell){
			((LoginLayout.LoginSuccessCell)img).setIcon(bitmap);
		}else if(img instanceof SameCountryChatListCell){
			((SameCountryChatListCell)img).setBitmap(bitmap);
		}else if(img instanceof SelectCityCell){
			((SelectCityCell)img).setBackgroundBitmap(bitmap);
		}else if(img instanceof ChatCell){
			// For a ChatCell, photoPostion 0 sets the main bitmap, 1 posts the photo bitmap
			// through mHandler, and any other value is ignored.
			if(photoPostion==0){
				((ChatCell)img).setBitmap(bitmap);	
			}
			if(photoPostion==1){
				// The helper thread only posts a message, so setPhotoBitmap runs on the thread
				// that owns mHandler.
				new Thread(new Runnable(){

					@Override
					public void run() {
						try{
							Message msg = new Message();
							ViewItem item = new ViewItem();
							item.bitmap = bitmap;
							item.view = img;
							msg.obj = item;
							mHandler.sendMessage(msg);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}		
				}).start();
			}
		}
	}

	/**
	 * 下载完成后，通过回调显示到控件上
	 */
	private class TaskHandler extends Handler {
		String url;
		View img;
		public TaskHandler(String url, View img) {
			this.url = url;
			this.img = img;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Drops results for views whose tag changed after the request. Any exception here,
				// such as a null tag, is swallowed.
				if (img.getTag().equals(url)) {
					if (msg.obj != null) {
						Log.e(TAG,"is in download bmp success");
						Bitmap bitmap = (Bitmap) msg.obj;
						// arg1 carries photoPostion; it stays 0 for tasks that are not photo
						// tasks.
						int photoPostion = msg.arg1;
						checkBitmapAndPut(img, bitmap,photoPostion);

					}
				}
			} catch (Exception e) {
				;
			}
		}
	}

	private class TaskWithResult implements Callable<String> {
		/**
		 * These defaults (no token, zero size, position 0) make call() take its plainest branch
		 * unless a constructor overrides them.
		 */
		private String token = "";
		private int width = 0;
		private int height = 0;
		private int photoPostion = 0;
		private String url;
		private Handler handler;

		public TaskWithResult(Handler handler, String url) {
			this.url = url;
			this.handler = handler;
		}

		public TaskWithResult(Handler handler, String url,int photoPostion) {
			this.url = url;
			this.handler = handler;
			this.photoPostion = photoPostion;
		}

		public TaskWithResult(Handler handler, String url, int width, int height) {
			this.url = url;
			this.handler = handler;
			this.width = width;
			this.height = height;
		}

		public TaskWithResult(Handler handler, String url, String token) {
			this.url = url;
			this.handler = handler;
			this.token = token;
		}

		public TaskWithResult(Handler handler, String url, String token,
				int width, int height) {
			super();
			this.url = url;
			this.handler = handler;
			this.token = token;
			this.width = width;
			this.height = height;
		}

		// 完成真正的下载工作，返回的String是完成下载的图片的URL
		@Override
		public String call() throws Exception {
			// Branches are tested in order. For example, width 100, height 0 and no token fail
			// both sized checks and reach the plain getBitmap at the end.
			Message msg = new Message();
			if(photoPostion!=0){
				msg.obj = getBitmap(url);
				msg.arg1 = photoPostion;
			}else if (width != 0 && height != 0 && !"".equals(token)) {
				msg.obj = getBitmap(url, token, width, height);
			}  else if (width != 0 && height != 0 && "".equals(token)) {
				msg.obj = getBitmap(url, width, height);
			} else if (!"".equals(token)) {
				msg.obj = getBitmap(url, token);
			} else {
				msg.obj = getBitmap(url);
			}
			// A message is sent even when the bitmap is null; the handler ignores a null obj.
			if (msg.obj != null) {
				handler.sendMessage(msg);
			} else {
				handler.sendMessage(msg);
			}
			// The returned URL becomes the future's value, but the submitting code does not keep
			// the future.
			return url;
		}

	}

	/**
	 * Created with the ImageLoader instance and bound to the constructing thread's Looper; it
	 * casts every payload's view to ChatCell.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ViewItem item = (ViewItem) msg.obj;
			((ChatCell)item.view).setPhotoBitmap(item.bitmap);
		}
	};
	
	/**
	 * Pairs a bitmap with its target view so both travel together in one Message.
	 */
	public class ViewItem{
		Bitmap bitmap;
		View view;
	}
}
