/*
 * Callback that, when executed, posts an AskProfileSentRunnable wrapping itself to the holder
 * activity's UI thread, carrying the company id and ref id with it.
 */
package unnamed;

class UiPostCallback implements Callback{
	final AskSendThread owner;
	final int companyId; 
	final String refId;
	
	UiPostCallback(AskSendThread owner, int companyId, String refId){
		this.owner = owner;
		this.companyId = companyId;
		this.refId = refId;
	}

	@Override
	public void onComplete() {
		owner.activity.runOnUiThread(new AskProfileSentRunnable(this));
	}
}
