package com.ixderio.common.logsave;
public class LogSaveManager { /*PLACEHOLDER*/ }
