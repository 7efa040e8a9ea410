/*
 * Builds and shows a Facebook game request dialog from plain string arguments, using the Activity
 * stored by the constructor. The recipient ids are joined into one comma-separated string. The
 * object id, action type and data are added to the request content only when they are given.
 */
package com.solnora.ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

public class CustomPluginFacebookHelper
{
	private static final String LOG_TAG = "cocos2d-x CustomPluginFacebookHelper";

	private static Activity mContext = null;
	private static CustomPluginFacebookHelper mAdapter = null;
	


	public CustomPluginFacebookHelper() {};
	public CustomPluginFacebookHelper(Context pContext)
	{
		CustomPluginFacebookHelper.mContext = (Activity) pContext;
		CustomPluginFacebookHelper.mAdapter = this;
		Log.v(LOG_TAG, "Construct CustomPluginFacebookHelper");
	}


	public static Object getInstance() {
		return CustomPluginFacebookHelper.mAdapter;
	}
	
  public void sendAppRequestWithFbIds(String[] recipientsFbIds,final String message,String objectID, String actionType, String data) 
  {
	    String recipientsFbIdsStr = "";
	    // Joins the ids with commas, so {"11", "22", "33"} becomes "11,22,33"; an empty array
	    // gives an empty string.
	    for (String recipientsFbId : recipientsFbIds)
	    {
	    	if (!recipientsFbIdsStr.isEmpty())
	    	{
	    		recipientsFbIdsStr += ",";
	    	}
	    	recipientsFbIdsStr = recipientsFbIdsStr + recipientsFbId;
	    }
	  
        Log.v(LOG_TAG,"sendAppRequestWithFbIds ids: "+recipientsFbIdsStr);

		GameRequestDialog requestDialog = new GameRequestDialog(mContext);
		GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder();

		// objectID, actionType and data must be non-null, because isEmpty and equals are called on
		// them.
		if (!objectID.isEmpty())
		{
			contentBuilder.setObjectId(objectID);
		}

		// SEND and ASKFOR are set only together with an object id, and TURN is set without one;
		// any other actionType leaves the action type unset.
		if (actionType.equals("SEND") && !objectID.isEmpty())
		{
			contentBuilder.setActionType(GameRequestContent.ActionType.SEND);
		}else if (actionType.equals("ASKFOR") && !objectID.isEmpty())
		{
			contentBuilder.setActionType(GameRequestContent.ActionType.ASKFOR);
		}else if (actionType.equals("TURN"))
		{
			contentBuilder.setActionType(GameRequestContent.ActionType.TURN);
		}

		if(!data.isEmpty())
		{
			contentBuilder.setData(data);
		}

		contentBuilder.setMessage(message).setTo(recipientsFbIdsStr);

		GameRequestContent content = contentBuilder.build();
		requestDialog.show(content);

	}
}
