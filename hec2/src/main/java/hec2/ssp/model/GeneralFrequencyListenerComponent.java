package hec2.ssp.model;

/**
 *
 * Interface used to give classes access to an action mediator
 *
 *
 */
public interface GeneralFrequencyListenerComponent {
    /**
     * Implementers receive the mediator through this setter, not through a constructor.
     */
    public void setActionMediator(GeneralFrequencyActionMediator actionMediator);
}
