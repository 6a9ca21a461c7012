/*
 * Benchmarks four recursive Fibonacci routines that share the same body (one static, three
 * instance methods) by timing repeated sums from main. Each routine returns 1 for any input up to
 * 2. Otherwise it adds its own results for inNum-2 and inNum-1, so the call count roughly doubles
 * per level and the time grows exponentially with the input.
 */
package edu.bu.lite.spex.test;

public final class FibTest
{
  double computeFib( double inNum )
  {
    // Catches 0, 1, 2 and any negative or fractional input, so the sequence here runs 1, 1, 1, 2,
    // 3; for example computeFib(4) = computeFib(2) + computeFib(3) = 1 + 2 = 3.
    if( inNum <= 2 )
      return 1;
    else
    {
      double fib1 = computeFib( inNum-2 );
      double fib2 = computeFib( inNum-1 );

      return fib1+fib2;
    }
  }

  static double computeFibStatic( double inNum )
  {
    if( inNum <= 2 )
      return 1;
    else
    {
      double fib1 = computeFibStatic( inNum-2 );
      double fib2 = computeFibStatic( inNum-1 );

      return fib1+fib2;
    }
  }

  double computeFibWithFirstInt( double inNum )
  {
    if( inNum <= 2 )
      return 1;
    else
    {
      double fib1 = computeFibWithFirstInt( inNum-2 );
      double fib2 = computeFibWithFirstInt( inNum-1 );

      return fib1+fib2;
    }
  }

  double computeFibWithMiddleInt( double inNum )
  {
    if( inNum <= 2 )
      return 1;
    else
    {
      double fib1 = computeFibWithMiddleInt( inNum-2 );
      double fib2 = computeFibWithMiddleInt( inNum-1 );

      return fib1+fib2;
    }
  }

  public static void main(String[] args)
  {
    FibTest fibInstance = new FibTest();

    // One pass sums the results for inputs 0 through 31, and numIterations passes make up one
    // timed run.
    int maxFibNum = 32;
    int numIterations = 10;

    int numRepeatedTests = 5;
    // Of the numRepeatedTests runs per routine, the first numNoReport are timed but not printed,
    // so each routine prints three results.
    int numNoReport = 2;

    long timer;
    double sum = 0;

    for( int i = 0; i < numRepeatedTests; i++ )
    {
      timer = System.currentTimeMillis();

      for( int iterationNum = 0; iterationNum < numIterations; iterationNum++ )
      {
        // Reset on every iteration, so the printed sum comes from the last pass alone, not from
        // all ten.
        sum = 0;
        for( int fibNum = 0; fibNum < maxFibNum; fibNum++ )
          sum += fibInstance.computeFib( fibNum );
      }

      timer = System.currentTimeMillis() - timer;

      // The elapsed milliseconds divided by 1000.f give seconds as a float.
      if( i >= numNoReport )
        System.out.println( "computeFib test took " + timer/1000.f + " secs    sum = " + sum );
    }

    for( int i = 0; i < numRepeatedTests; i++ )
    {
      timer = System.currentTimeMillis();

      for( int iterationNum = 0; iterationNum < numIterations; iterationNum++ )
      {
        sum = 0;
        for( int fibNum = 0; fibNum < maxFibNum; fibNum++ )
          sum += fibInstance.computeFibWithFirstInt( fibNum );
      }

      timer = System.currentTimeMillis() - timer;

      if( i >= numNoReport )
        System.out.println( "computeFibWithFirstInt test took " + timer/1000.f + " secs    sum = " + sum );
    }

    for( int i = 0; i < numRepeatedTests; i++ )
    {
      timer = System.currentTimeMillis();

      for( int iterationNum = 0; iterationNum < numIterations; iterationNum++ )
      {
        sum = 0;
        for( int fibNum = 0; fibNum < maxFibNum; fibNum++ )
          sum += fibInstance.computeFibWithMiddleInt( fibNum );
      }

      timer = System.currentTimeMillis() - timer;

      if( i >= numNoReport )
        System.out.println( "computeFibWithMiddleInt test took " + timer/1000.f + " secs    sum = " + sum );
    }

    for( int i = 0; i < numRepeatedTests; i++ )
    {
      timer = System.currentTimeMillis();

      for( int iterationNum = 0; iterationNum < numIterations; iterationNum++ )
      {
        sum = 0;
        // Called without an instance, unlike the other three routines.
        for( int fibNum = 0; fibNum < maxFibNum; fibNum++ )
          sum += computeFibStatic( fibNum );
      }

      timer = System.currentTimeMillis() - timer;

      if( i >= numNoReport )
        System.out.println( "computeFibStatic test took " + timer/1000.f + " secs    sum = " + sum );
    }
  }
}
