import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

public class RemoteAuthChecker
{
	static final int STATUS_ALL_CANCELLED=-3;
	static final int STATUS_FAILED=0;
	static final int STATUS_SUCCEEDED=1;
	static final int STATUS_SUBSCRIBED=2;
	private String enabledFlag;
	private String baseUrl;
	private String path;
	private int maxAttempts;
	private int minIntervalSeconds;
	private byte[] record;
	public int status;
	Fetcher fetcher=new Fetcher();

	public RemoteAuthChecker(String enabledFlag, String baseUrl, String path, String maxAttempts, String minIntervalSeconds)
	{
		this.enabledFlag = enabledFlag;
		this.baseUrl = baseUrl;
		this.path=path;
		this.maxAttempts = Integer.parseInt(maxAttempts) - 1;
		this.minIntervalSeconds = Integer.parseInt(minIntervalSeconds);
		status=STATUS_ALL_CANCELLED;
		try
		{
			RecordStore recordStore = RecordStore.openRecordStore("auth", true);
			if (recordStore.getNumRecords() == 0)
			{
				// Create this record 
				record = new byte[16];
				// Clear all fields
				for (int i = 0; i < 16; i++)
					record[i] = 0;
				// Set field "# failed attempts remaining" to maximum value
				writeInt(this.maxAttempts,8);
				// Set field "# failed attempts since last success" to 3
				writeInt(3,12);
				// Store it
				recordStore.addRecord(record, 0, 16);
			}
			else
			{
				// Read record
				record = recordStore.getRecord(1);
			}
			recordStore.closeRecordStore();
		}
		catch (Exception e)
		{
			// Do nothing.
		}
	}
	
	public void checkAndUpdate()
	{
		byte[] buffer=new byte[1];

		// If auth is turned off, just return now
		if (!enabledFlag.equals("Y"))
		{
			status=STATUS_SUCCEEDED;
			return;
		}

		// Get current time in seconds since January 1, 1970 UTC and read record
		int now = (int) (System.currentTimeMillis() / (long) 1000);
		int lastAttempt = readInt(0);
		int lastSuccess = readInt(4);
		int failedAttemptsRemaining = readInt(8);
		int failedAttemptsSinceLastSuccess = readInt(12);


		// Are we past max unchecked runs, has the clock gone back, or has the minimum interval since the last success passed?
		if (failedAttemptsRemaining>=maxAttempts || 
				lastAttempt>=now ||
				now-lastSuccess>=minIntervalSeconds)
		{
			// Yes. Do subscription check.
			status=fetchStatus(path,buffer);


			// Interpret status value
			if (status>=0)
			{
				if (buffer[0]=='U')
					status=STATUS_SUBSCRIBED;
				else if (buffer[0]=='N')
					status=STATUS_FAILED;
				else
					status=STATUS_SUCCEEDED;
			}

			if (status==-1)
			{
				// If we've hit max consecutive failures, leave the status as failed
				if (failedAttemptsSinceLastSuccess>=3)
					return;

				// Count this failure
				failedAttemptsSinceLastSuccess++;

				// Treat as success, to allow game to run, but check again next time.
				status=STATUS_SUCCEEDED;
				failedAttemptsRemaining=maxAttempts;
			}
			else if (status==STATUS_FAILED)
			{
				// Not subscribed. Check again next time.
				failedAttemptsRemaining=maxAttempts;
			}
			else if (status>STATUS_FAILED)
			{
				// Success. Update appropriate notes.
				failedAttemptsRemaining=0;
				failedAttemptsSinceLastSuccess=0;
				lastSuccess=now;
			}
		}
		else
		{
			// No. Treat as success.
			status=STATUS_SUCCEEDED;
			failedAttemptsRemaining++;
		}

		// Write updated record back
		writeInt(now, 0);
		writeInt(lastSuccess, 4);
		writeInt(failedAttemptsRemaining, 8);
		writeRecord(failedAttemptsSinceLastSuccess, 12);
	}

	private boolean writeRecord(int failedAttemptsSinceLastSuccess,int i)
	{
		// Set the field at the given position
		writeInt(failedAttemptsSinceLastSuccess,i);
		// Store this record 
		try
		{
			RecordStore recordStore = RecordStore.openRecordStore("auth", true);
			recordStore.setRecord(1, record, 0, 16);
			recordStore.closeRecordStore();
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	private void writeInt(int value,int pos)
	{
		// Write an integer value to a given position in the record,
		// most significant byte first. Works for negative values too.

		pos+=4;
		record[--pos] = (byte) value;
		value = value >> 8;
		record[--pos] = (byte) value;
		value = value >> 8;
		record[--pos] = (byte) value;
		value = value >> 8;
		record[--pos]=(byte)value;
	}

	private int readInt(int pos)
	{
		// Read an integer value that was written using writeInt()
		return (((((record[pos++] << 8) + (record[pos++] & 0xFF)) << 8) + (record[pos++] & 0xFF)) << 8) + (record[pos++] & 0xFF);
	}

	private class Fetcher implements Runnable
	{
		String url;
		InputStream stream;
		HttpConnection connection;
		Exception error;
		boolean busy;

		public void setUrl(String url)
		{
			this.url=url;
		}

		public void run()
		{
			busy=true;
			try
			{
				connection=(HttpConnection)Connector.open(url,Connector.READ,true);
				connection.setRequestMethod(HttpConnection.GET);
				stream = connection.openInputStream();		
			}
			catch (Exception e)
			{
				error=e;
			}
			busy=false;
		}

		public void closeStreams() throws IOException
		{
			if (stream!=null)
			{
				stream.close();
				stream=null;
			}

			if (connection!=null)
			{
				connection.close();
				connection=null;
			}

			error=null;
		}
	}

	public int fetchStatus(String url,byte[] b)
	{
		InputStream is=null;
		int status=-1;
		long waited=0;
	try
		{
		   //...check for old attempt finished
		   if (fetcher.busy)
		   {
			   throw new Exception("OLD ATTEMPT INCOMPLETE");
		   }
		   fetcher.closeStreams();

		   //...start to open connection thread
		   fetcher.setUrl(baseUrl+url);
		   long start = System.currentTimeMillis();
		   new Thread(fetcher).start();

		   //...check completion and timeout every 2 seconds
		   while ((fetcher.stream==null) && (fetcher.error==null)) {
			   if (System.currentTimeMillis()>start)
			   {
				   waited+=System.currentTimeMillis()-start;
			   }
			   if (waited>45000)
			   {
				   throw new Exception("TIMEOUT");
			   }
			   start=System.currentTimeMillis();
		       Thread.sleep(2000);
		   }
		   if (fetcher.error!=null)
		   {
			   throw fetcher.error;
		   }
		   is=fetcher.stream;
		   is.skip(6);
		   is.read(b);
		   if (fetcher.connection.getResponseCode()!=HttpConnection.HTTP_OK)
		   {
			   b[0]=0;
		   }
		   else
		   {
			   status=1;
		   }
		}
		catch (Exception e)
		{
			if (e instanceof SecurityException)
			{
				status=-2;
			}
		}
		if (!fetcher.busy)
		{
			try
			{
				   fetcher.closeStreams();
			}
			catch (Exception e)
			{
			}
		}
		return status;
	}
}
