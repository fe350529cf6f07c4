package com.prisalin.agentapp2;

public final class ResultKt {

  /**
   * Wraps the exception into a {@link Result.Failure} value.
   */
  public static final Object createFailure(Throwable exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");
    return new Result.Failure(exception);
  }

  /**
   * Throws the wrapped exception if the value is a {@link Result.Failure}.
   */
  public static final void throwOnFailure(Object $this$throwOnFailure) {
    if ($this$throwOnFailure instanceof Result.Failure) {
      // sneakyThrow always throws; the throw keyword is only there for the compiler, so checked
      // exceptions escape undeclared.
      throw sneakyThrow(((Result.Failure)$this$throwOnFailure).exception);
    }
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so any Throwable passes unchanged.
    throw (T) thrown;
  }
}
