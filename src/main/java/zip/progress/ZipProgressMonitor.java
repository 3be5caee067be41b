/*
 * Tracks zip operation progress: current file, work totals, a derived percentage, entry count,
 * state code and last error. setTotalWork should come before addWorkDone calls, because the
 * percentage is only computed while totalWork is positive. start and fail both clear the counters
 * through reset before setting state. addWorkDone also blocks its caller while paused is true.
 */
package zip.progress;

import net.lingala.zip4j.exception.ZipException;

public class ZipProgressMonitor {

	private String fileName;
	private long totalWork;
	private long workDone;
	private int percentDone;
	private Throwable error;
	private int fileIndex;
	private int entryCount;
	private boolean running;
	private boolean paused;
	private int state;

	/**
	 * 创建一个ZipProgressMonitor对象.
	 */
	public ZipProgressMonitor() {
		reset();
		percentDone = 0;
	}

	/**
	 * 返回监控是否正在运行.
	 *
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * 设置压缩文件列表中的索引.
	 *
	 * @param fileIndex 设置文件列表中的索引.
	 */
	public void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;
	}

	/**
	 * 添加已完成的文件任务.
	 *
	 * @param workCompleted 所完成的文件任务.
	 */
	public void addWorkDone(long workCompleted) {
		workDone += workCompleted;
		// A zero or negative total skips the division; for example, 50 done of 200 gives 5000 /
		// 200 = 25.
		if (totalWork > 0) {
			percentDone = (int) ((workDone * 100) / totalWork);
			// Done can exceed the total: 250 of 200 gives 125, which is clamped to 100.
			if (percentDone > 100) {
				percentDone = 100;
			}
		}

		// 暂停时阻塞，直到恢复
		while (paused) {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 设置当前文件名.
	 *
	 * @param fileName 设置文件名.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 设置总任务数.
	 *
	 * @param totalWork 总任务.
	 */
	public void setTotalWork(long totalWork) {
		this.totalWork = totalWork;
	}

	/**
	 * Clears file and work counters only; state, error, running and paused keep their values.
	 */
	public void reset() {
		// -1 means no file index has been set yet.
		fileIndex = -1;
		entryCount = 0;
		fileName = null;
		totalWork = 0;
		workDone = 0;
		percentDone = 0;
	}

	public void start() throws ZipException {
		reset();
		// State 0 is set after reset, so a fresh start has zeroed counters.
		state = 0;
	}

	public void setState(int state) {
		this.state = state;
	}

    public int getEntryCount() {
        return entryCount;
    }

    public void fail(Throwable error) throws ZipException {
		// The counters are cleared first, then state 2 and the error record the failure; the error
		// stays until the next fail.
		reset();
		state = 2;
		this.error = error;
	}

    public void setEntryCount(int totalEntryCount) {
		entryCount = totalEntryCount;
	}
}
