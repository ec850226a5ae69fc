package com.ixderio.common.login.source;

/**
 * The IAgStatisticsRepository that AgInjection.provideStatisticsRepository returns.
 */
public class AgStatisticsRepository implements IAgStatisticsRepository {
}
