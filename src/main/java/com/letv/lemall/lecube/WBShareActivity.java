/*
 * An empty activity whose behavior comes wholly from its inherited share-callback superclass.
 */
package com.letv.lemall.lecube;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
