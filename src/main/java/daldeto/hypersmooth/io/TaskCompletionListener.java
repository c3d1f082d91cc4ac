package daldeto.hypersmooth.io;

/**
 * Interface a classer qui veut etre notifier d'un resultat pour 
 * mettre a jours une couche graphique.
 * 
 */
public interface TaskCompletionListener {
    
    /**
     * Called on the submitting task's thread; result can be null.
     */
    public void notifyTaskCompletion(SoapRequest soapRequest, Object result);
    public void notifyTaskError( SoapRequest soapRequest, Exception e );
   
}
