/*
 * Toggles USB tethering through connectivity methods found by reflection. performSystemFix tries
 * setUsbTethering and falls back to performFix, which calls tether with "usb0", or untether when
 * params is 0.
 */
package unnamed;

import java.lang.reflect.Method;

public class UsbTetheringFix extends FixAction{
	@Override
	protected void performFix(String params) {
		Method tetherMethod = null;
		// "0" turns tethering off, anything else on
		String methodName = "0".equals(params) ? "untether" : "tether";
		
		//Loop through all the class methods until we find the 'tether' (or 'untether') method
        for(Method method : SystemServices.connectivityManager.getClass().getDeclaredMethods()){
            // Only the first declared method of that name is used, whatever its parameters are.
            if(method.getName().equals(methodName)){
                tetherMethod=method;
                break;
            }
        }
		
		if(tetherMethod != null){
			//Call the tether or untether method
        	try {
				tetherMethod.invoke(SystemServices.connectivityManager,"usb0");
			}catch(Exception ex){
				setEnabled(false);
			}
        }else{
			setEnabled(false);
		}
	}
	
	//Sets USB tethering through setUsbTethering, falling back to the tether method
	@Override
	protected void performSystemFix(String params) {
        //Toggle Usb Tethering
        int disable = 1;
		// "1" or any other nonzero value makes disable 0, so the method is invoked with true; "0"
		// invokes it with false.
		if (Integer.parseInt(params) != 0) {
    		disable = 0;
    	}
		
		//Reflect on the system and call the Usb Tethering function
		boolean success = false;
		
		//Loops through all the class methods
        for(Method method : SystemServices.connectivityManager.getClass().getDeclaredMethods()){
            // The loop does not break, so every method with this name is tried, and a throw falls
            // back to performFix.
            if(method.getName().equals("setUsbTethering")){
                try{
                	method.invoke(SystemServices.connectivityManager, disable == 0);
                    success = true;
                }catch(Exception ex){
                	performFix(params);
                    success = true;
                }
            }
        }
		
        if (!success){
            performFix(params);
        }
	}
}
