/*
 * Binder that hands back the LanteMexService it was built with to callers in this package.
 */
package unnamed;

import android.os.Binder;

import com.lantemex.agent.k.LanteMexService;

public class ServiceBinder extends Binder {

	final LanteMexService service;
	
	public ServiceBinder (LanteMexService service) {
		this.service = service;
	}
	
	LanteMexService getService() {
		return this.service;
	}
}
