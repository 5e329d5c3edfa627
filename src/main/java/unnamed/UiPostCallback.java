/*
 * Callback that, when executed, posts an AskProfileSentRunnable wrapping itself to the holder
 * activity's UI thread, carrying index and label with it.
 */
package unnamed;

class UiPostCallback implements Callback{
	final AskSendThread owner;
	final int index; 
	final String label;
	
	UiPostCallback(AskSendThread owner, int index, String label){
		this.owner = owner;
		this.index = index;
		this.label = label;
	}

	@Override
	public void onComplete() {
		owner.activity.runOnUiThread(new AskProfileSentRunnable(this));
	}
}
