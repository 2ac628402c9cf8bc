/*
 * Activity that hands its launching intent to an IWXAPI instance, which calls back onReq or onResp
 * on this class. Each callback shows a long toast and then finishes the activity, so it closes
 * after one callback.
 */
package com.midadex.tailike.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.midadex.tailike.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Must follow createWXAPI; this activity is passed as the event handler that receives the
        // callback.
        api.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
		String result  = "---";
		// Only the two message commands replace the default "---", and then with the numeric
		// request type.
		switch (req.getType()) {  
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:  
        	result = req.getType() + "";
            break;  
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:  
        	result = req.getType() + "";
            break;  
        default:  
            break;  
    } 
		
		 Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		
		// Each of the three listed error codes has its own message; any other code gets a fallback
		// message.
		switch (resp.errCode) {
		
		case BaseResp.ErrCode.ERR_OK:
			
			result = "發送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			
			result = "發送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			
			result = "發送被拒絕";
			break;
		default:
			
			result = "發送返回";
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

}
