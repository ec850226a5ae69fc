package com.ixderio.common.login.source;

/**
 * Source of the app's usage statistics. AgInjection.provideStatisticsRepository hands one out;
 * no screen calls it, so it declares nothing.
 */
public interface IAgStatisticsRepository {
}
