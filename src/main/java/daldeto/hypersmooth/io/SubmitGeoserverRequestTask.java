package daldeto.hypersmooth.io;

import daldeto.hyperatlas.misc.HCLoggerFactory;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Creates a new task that submits the requests waiting in the list
 * requestToSubmitList to the geoserver service.
 *
 */
public class SubmitGeoserverRequestTask implements Runnable  {
    Logger _log = HCLoggerFactory.getInstance().getLogger(SubmitGeoserverRequestTask.class.getName());
    
    /**
     * stop flag
     */
    private boolean _stopped = false ;
   
    /**
     * list of the requests waiting to be submitted
     */
    private List _requestToSubmitList ;
    private List _myTaskListeners ;

    /**
     * Creates a new task and starts its thread: as long as the task is not stopped,
     * the requests of requestToSubmitList are taken in order and submitted.
     * 
     * @param requestToSubmitList gives access to the waiting request list
     * @param taskListeners list to all TaskCompletionListener to notify that one of them are finished
     */
    public SubmitGeoserverRequestTask(List requestToSubmitList, List taskListeners) {
        this._requestToSubmitList = requestToSubmitList;
        this._myTaskListeners = taskListeners;
        // Both fields are set before start, so the new thread sees them. The thread begins before
        // the constructor returns.
        new Thread(this,"SubmitGeoserverRequestTask").start(); //$NON-NLS-1$
    }
    
    /** informs the task that it must stop */
    public synchronized void cancelTask() {
        _stopped = true;
    }

    /** tells the caller if needs to continue or to stop */
    public synchronized boolean isStopped() {
        return _stopped;
    }
    /**
     * Runnable method.
     */
    public void run() {
        while (!isStopped())  {
            // The list's monitor is held while each request runs and listeners are told, so
            // producers locking the same list wait until the request is done.
            synchronized(_requestToSubmitList) {
                Object task = null;
                try {
                    while (!_requestToSubmitList.isEmpty() && !isStopped()) {
                        task = _requestToSubmitList.remove(0); // take the first element of the list and remove it
                        // doTheJob ends by setting the stop flag, so each task submits at most one
                        // request and then its thread ends. An exception ends the thread as well.
                        doTheJob(task);
                    }
                    if (isStopped()) break;
                } catch (Exception e) {
                    // The failing request has already been removed from the list: its listeners
                    // are told of the error.
                    if (task instanceof SoapRequest)
                        notifyAllRequestCompletionError((SoapRequest)task, e);
                    return;
                }
            }
        }
    }
   
    protected void doTheJob(Object task) throws Exception {
        
        if ( !(task instanceof SoapRequest)) {
            throw new Exception("SubmitGeoserverRequestTask.doTheJob needs to parse a " +
                    "task specified like SoapRequest interface" +
                    ", and this task is of class :" + task.getClass() );
        }
            
        Runtime.getRuntime().gc(); 
        System.gc();
        
        HypersmoothServiceImpl ps = HypersmoothServiceImpl.getInstance();

        // With no service instance the request is dropped without notice, and the task still
        // stops.
        if ( ps != null ) {
            
            SoapRequest soapRequest = (SoapRequest)task;

            String methodeName = soapRequest.getMethodeName();

            if (methodeName.equals("computePotentialGridPasserelle")) { //$NON-NLS-1$

                // These reads sit outside the try below. A missing entry, or a value that is not a
                // Float or Integer, throws out of doTheJob, and run tells the listeners.
                float latitude_A = ((Float)(soapRequest.getParamValueList()).get("latitude_A")).floatValue(); //$NON-NLS-1$
                float longitude_A = ((Float)(soapRequest.getParamValueList()).get("longitude_A")).floatValue(); //$NON-NLS-1$
                float latitude_B = ((Float)(soapRequest.getParamValueList()).get("latitude_B")).floatValue(); //$NON-NLS-1$
                float longitude_B = ((Float)(soapRequest.getParamValueList()).get("longitude_B")).floatValue(); //$NON-NLS-1$
                int resolution_latitude = ((Integer)(soapRequest.getParamValueList()).get("resolution_latitude")).intValue(); //$NON-NLS-1$
                int resolution_longitude = ((Integer)(soapRequest.getParamValueList()).get("resolution_longitude")).intValue(); //$NON-NLS-1$
                
                int dataSetId = ((Integer)(soapRequest.getParamValueList()).get("dataSetId")).intValue(); //$NON-NLS-1$
                int functionId = ((Integer)(soapRequest.getParamValueList()).get("functionId")).intValue(); //$NON-NLS-1$
                float span = ((Float)(soapRequest.getParamValueList()).get("span")).floatValue(); //$NON-NLS-1$

                try {
                    _log.info("soap request params \t\n" //$NON-NLS-1$
                            +" A["+latitude_A+" ; "+longitude_A+"] | " //$NON-NLS-1$ //$NON-NLS-2$
                            + "\t B["+latitude_B+" ; "+longitude_B+"]  | " //$NON-NLS-1$ //$NON-NLS-2$
                            + "\t resolution_latitude["+resolution_latitude+"] | resolution_longitude["+resolution_longitude+"] " //$NON-NLS-1$ //$NON-NLS-2$
                            + "\t data_id["+dataSetId+"] | function_id["+functionId+"] | "     //$NON-NLS-1$ //$NON-NLS-2$
                            + "\t span["+span+"]"); //$NON-NLS-1$

                    // on forge un timestamp avant soapRequest
                    soapRequest.setInvokeTimeMilliSec(System.currentTimeMillis());
    
                    float[] result = 
                        ps.computePotentialGridPasserelle( latitude_A, longitude_A, 
                                                          latitude_B, longitude_B, 
                                                          resolution_latitude, resolution_longitude,
                                                          dataSetId, functionId,
                                                          span);
    
                    // on forge un timestamp aprés soapRequest
                    soapRequest.setReturnTimeMilliSec(System.currentTimeMillis());

                    if (result != null) {
                        notifyAllRequestCompletion(soapRequest, result);
                    } else {
                        notifyAllRequestCompletionError(soapRequest, new Exception("null result") ); //$NON-NLS-1$
                    }
                }catch (Exception e) {
                    // The return time is still set, so listeners can see how long the failed call
                    // took.
                    soapRequest.setReturnTimeMilliSec(System.currentTimeMillis());
                    notifyAllRequestCompletionError(soapRequest, e  );
                }

            }else {
                Class[] arguments = new Class[soapRequest.getParamDescList().size()];
                Object[] paramValues = new Object[soapRequest.getParamDescList().size()];
                int i = 0;
    
                for (Iterator iterParams= soapRequest.getParamDescList().keySet().iterator();iterParams.hasNext();) {
                    String paramName = (String)iterParams.next();
                    Class paramType = (Class)soapRequest.getParamDescList().get(paramName);
                    Object paramValue = (soapRequest.getParamValueList()).get(paramName);
                    //                    permet de faire des appel de soapRequest avec des parametres pas selon leur ordre 
                    //                      de declaration dans la methode
                    int order = ((Integer)(soapRequest.getParamOrderList()).get(paramName)).intValue();
    
                    arguments[order] = paramType;
                    paramValues[order] = paramValue;
                }
                
                Method methodeToInvoke = null ;
    
                try {
                    // getMethod matches public methods only, by exact parameter types, so a
                    // primitive parameter must be described as int.class, not Integer.class.
                    methodeToInvoke = ps.getClass().getMethod(methodeName, arguments) ;
                   
                } catch (NoSuchMethodException nomethode ) {
                    _log.error("NoSuchMethodException : "+nomethode);   //$NON-NLS-1$
                    nomethode.printStackTrace();
                    throw new Exception("This soap request is not valid for our soap server - Check it !\n"+soapRequest.toString());     //$NON-NLS-1$
                } catch (NullPointerException nulle) {
                    nulle.printStackTrace();
                    throw new Exception("Method name for a soap request should never be null - Check it !\n");  //$NON-NLS-1$
                } catch (SecurityException secure) {
                    secure.printStackTrace();
                    throw secure ;
                }
    
                
                try {
                    boolean isArray = soapRequest.isItReturningAnArray();
    
                    // Values must match the described types, else the IllegalArgumentException
                    // leaves doTheJob and run tells the listeners. A void method yields null.
                    Object result = methodeToInvoke.invoke( ps, paramValues);
    
                    // isItReturningAnArray must be true only for array results, since
                    // Array.getLength throws on anything else.
                    if ( result != null && isArray) {
                        int length = Array.getLength(result) ;
                        _log.info("Received an array of n entries ["+length+"]");
                    }
                    // Unlike the named branch above, a null result is reported here as a
                    // completion.
                    notifyAllRequestCompletion(soapRequest, result);
    
                } catch (IllegalAccessException accesse) {
                    accesse.printStackTrace();
                    
                    notifyAllRequestCompletionError(soapRequest, accesse);
                    throw accesse ;
                } catch (NullPointerException nulle) {
                    // This also catches a NullPointerException thrown by a listener during the
                    // completion notice, so listeners may then get both a completion and an error
                    // for one request.
                    notifyAllRequestCompletionError(soapRequest, nulle);
                } catch ( ExceptionInInitializerError inite ) {
                    // An Error is not caught by run, so this ends the thread with an uncaught
                    // error.
                    throw inite ;
                }catch (InvocationTargetException invoke) {
    // si c'est le serveur qui reject la requete
                    invoke.printStackTrace();
                    _log.warn("WARNING !! soapserver rejected this request \n"+soapRequest.toString()); //$NON-NLS-1$
                    // The invoked method's own exception is the cause of this wrapper.
                    notifyAllRequestCompletionError(soapRequest, invoke);
                }
            }
        }
        
        endOfJob() ;
    }
    /**
     * release the thread process and stop the thread 
     */
    private void endOfJob() {
        _stopped = true;
    }
    
    /**
     * notify TaskCompletionListener to tell them that this task is finished
     * 
     * @param soapRequest the soap request that initiated the task
     * @param result the result of the request
     */
    private void notifyAllRequestCompletion(SoapRequest soapRequest, Object result) {
        // Listeners run on this task's thread in list order, and an exception from one skips the
        // rest.
        for (Iterator iterListener = _myTaskListeners.iterator();iterListener.hasNext();) {
        TaskCompletionListener listener = (TaskCompletionListener)iterListener.next();
        listener.notifyTaskCompletion(soapRequest, result);
        }
    }

    /**
     * notify TaskCompletionListener to tell them that this task is with errors
     * 
     * @param soapRequest the soap request that initiated the task
     * @param e the error raised by the request
     */
    private void notifyAllRequestCompletionError(SoapRequest soapRequest, Exception e) {
        for (Iterator iterListener = _myTaskListeners.iterator();iterListener.hasNext();) {
        TaskCompletionListener listener = (TaskCompletionListener)iterListener.next();  
        listener.notifyTaskError(soapRequest, e);
        }
    }
}
