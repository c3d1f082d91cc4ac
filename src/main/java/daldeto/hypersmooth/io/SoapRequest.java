package daldeto.hypersmooth.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the smoothing service: the method to call, its parameters (value, type and
 * position, filled together by addParam), the type of its result, and when it was invoked and
 * returned.
 */
public class SoapRequest {

    private final String _methodeName;
    private final String _resultType;
    private final boolean _returningAnArray;
    private final Map<String, Object> _paramValueList = new LinkedHashMap<String, Object>();
    private final Map<String, Class<?>> _paramDescList = new LinkedHashMap<String, Class<?>>();
    private final Map<String, Integer> _paramOrderList = new LinkedHashMap<String, Integer>();
    private long _invokeTimeMilliSec;
    private long _returnTimeMilliSec;

    public SoapRequest(String methodeName, String resultType, boolean returningAnArray) {
        this._methodeName = methodeName;
        this._resultType = resultType;
        this._returningAnArray = returningAnArray;
    }

    /**
     * Adds the next parameter of the method: a primitive parameter is described by its primitive
     * type (int.class), its value by the wrapper (an Integer).
     */
    public void addParam(String name, Class<?> type, Object value) {
        _paramOrderList.put(name, Integer.valueOf(_paramOrderList.size()));
        _paramDescList.put(name, type);
        _paramValueList.put(name, value);
    }

    public String getMethodeName() {
        return _methodeName;
    }

    public Map<String, Object> getParamValueList() {
        return _paramValueList;
    }

    public Map<String, Class<?>> getParamDescList() {
        return _paramDescList;
    }

    public Map<String, Integer> getParamOrderList() {
        return _paramOrderList;
    }

    public boolean isItReturningAnArray() {
        return _returningAnArray;
    }

    public long getInvokeTimeMilliSec() {
        return _invokeTimeMilliSec;
    }

    public void setInvokeTimeMilliSec(long invokeTimeMilliSec) {
        this._invokeTimeMilliSec = invokeTimeMilliSec;
    }

    public long getReturnTimeMilliSec() {
        return _returnTimeMilliSec;
    }

    public void setReturnTimeMilliSec(long returnTimeMilliSec) {
        this._returnTimeMilliSec = returnTimeMilliSec;
    }

    public String toString() {
        return _methodeName + _paramValueList + " -> " + _resultType + (_returningAnArray ? "[]" : ""); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
