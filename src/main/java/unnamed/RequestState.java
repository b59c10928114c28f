/*
 * Holds one request's owner, listener and name, along with a mutable done flag; self points back
 * to this instance.
 */
package unnamed;

public final class RequestState {
   public final Owner owner;
   public final Object self;
   public final Listener callback;
   public final String name;
   public boolean done;

   public RequestState(Owner owner, Listener callback, String name) {
      super();
      this.owner = owner;
      this.callback = callback;
      this.name = name;
      this.self = this;
   }
}
