package ro.jalmenix.mdplus.petrinetexec;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Test helper: while open, keeps the message of every line logged through the root logger (the
 * slf4j and the log4j loggers of the project both end there).
 */
public class LogCapture extends AppenderSkeleton
{
	public final List<String> lines = new ArrayList<String>();

	public LogCapture()
	{
		Logger.getRootLogger().addAppender(this);
	}

	@Override
	protected void append(LoggingEvent event)
	{
		lines.add(event.getRenderedMessage());
	}

	@Override
	public void close()
	{
		Logger.getRootLogger().removeAppender(this);
	}

	@Override
	public boolean requiresLayout()
	{
		return false;
	}
}
