package logging

interface LoggerHandle
