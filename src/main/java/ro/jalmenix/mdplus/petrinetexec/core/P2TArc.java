/*
 * Stores one weighted arc from an input place to a transition, with the ids passed to
 * NetComponent; only the weight has accessors.
 */
package ro.jalmenix.mdplus.petrinetexec.core;

/**
 * Arc from an input place to a transition, carrying a weight.
 */
public class P2TArc extends NetComponent {
   /**
    * Boxed, so it can be null; the constructor and setter store it without any range check.
    */
   Integer weight;
   Place inputPlace;
   Transition transition;
    
   public P2TArc(String stringID, String label, Integer numericID, Integer weight, Place inputPlace, Transition transition) {
      super(stringID, label, numericID);
      this.weight = weight;
      this.inputPlace = inputPlace;
      this.transition = transition;
   }

   public Integer getWeight() {
      return weight;
   }

   public void setWeight(Integer weight) {
      this.weight = weight;
   }
}
