{
 "list": [
  {
   "japanese": "いい天気ですね",
   "chinese": "天气真好啊",
   "url": "http://www.service.example/oral/10_1.mp3"
  },
  {
   "japanese": "雨が降っています",
   "chinese": "正在下雨",
   "url": "http://www.service.example/oral/10_2.mp3"
  },
  {
   "japanese": "今日は寒いです",
   "chinese": "今天很冷",
   "url": "http://www.service.example/oral/10_3.mp3"
  }
 ]
}