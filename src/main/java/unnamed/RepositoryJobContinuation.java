/*
 * Continuation that re-enters Repository.load with itself and wraps a finished result in
 * ResultWrapper.
 */
package unnamed;

public final class RepositoryJobContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final Repository repository;

  public RepositoryJobContinuation(Repository builder, Continuation continuation) {
    super(continuation);
    this.repository = builder;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit marks this as a resumption, following the Kotlin coroutine convention.
    this.label |= 1 << 31;
    Object invokeSuspend = this.repository.load(null, 0, 0L, this);
    if (invokeSuspend == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return invokeSuspend;
    }
    return new ResultWrapper(invokeSuspend);
  }
}
